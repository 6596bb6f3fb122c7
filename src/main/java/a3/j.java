/*
 * Queries on a format: a support check, an l_2 instance for it, and an int.
 */
package a3;

import g1.r_2;

public interface j {

   t6.f_2 a = new t6.f_2(4);

   boolean e(r_2 format);

   l_2 b(r_2 format);

   int m(r_2 format);
}

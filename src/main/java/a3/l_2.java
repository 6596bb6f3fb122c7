package a3;

import app.core.CallbackRouter;

import d7.d0_2;
import d7.g0_2;

public interface l_2 {

   // Collects every parsed item into one list; parsing starts at the given offset into data.
   default e j(byte[] data, int offset, int limit) {
      d0_2 cue = g0_2.h();
      // The router's accept() ignores kind and hands each item to cue, whose collected list c_2
      // wraps.
      CallbackRouter output = new CallbackRouter(0, cue);
      this.f(data, offset, limit, k_2.c, output);
      return new c_2(cue.f());
   }

   void f(byte[] data, int offset, int length, k_2 options, j1.g_2 consumer);

   default void reset() {
   }
}

/*
 * Wraps a Presenter in an OffsetPresenter shifted by the negated inset, which is read from the
 * ShapedDrawable at each apply call. RelativePresenter instances are returned unwrapped.
 */
package material.calendar;

public final class EdgeInsetTransform {
    public final ShapedDrawable insetProvider;

    public EdgeInsetTransform(ShapedDrawable insetProvider) {
        this.insetProvider = insetProvider;
    }

    public Presenter apply(Presenter underlyingTransformer) {
        if (underlyingTransformer instanceof RelativePresenter) {
            return underlyingTransformer;
        }
        return new OffsetPresenter(-insetProvider.getInset(), underlyingTransformer);
    }
}

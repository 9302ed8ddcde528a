package adstyles;

/**
 * The look a native ad template is given. Its callers set nothing, so it holds nothing.
 */
public class NativeStyles {

    public static class NativeStylesBuilder {
        public NativeStyles build() {
            return new NativeStyles();
        }
    }
}

/*
 * Declares static native HTTP calls backed by the LibHttp library, which loads once when the class
 * initializes.
 */
package vn.solvevia.libcurl;

/** JNI bindings to the native HTTP client library. */
public class LibApiMain {

    static {
        // If LibHttp cannot be found on the library path, this throws UnsatisfiedLinkError and
        // class initialization fails.
        System.loadLibrary("LibHttp");
    }
    public static native String HttpGet(String url);
    public static native String HttpPost(String url, String postparam);
    public static native String HttpPostJson(String url, String jsonobjectstr);
    public static native String HttpGetCookie(String url, String proxy);
    public static native byte[] HttpGetImg(String url);
}

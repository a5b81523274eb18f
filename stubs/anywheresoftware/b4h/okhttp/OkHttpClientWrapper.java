// Stand-in for the HTTP library's request type: the address and timeout of a GET that httputils2service runs.
package anywheresoftware.b4h.okhttp;

public class OkHttpClientWrapper {
    public static class OkHttpRequest {
        public String url;
        public int timeout = 30000;

        public void InitializeGet(String url) {
            this.url = url;
        }

        // bounds the connect and the read
        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }
}

/*
 * Runs each submitted job on its own new thread. It opens the job's URL with the request's timeout
 * for both connect and read, and keeps the body as UTF-8 text only for a 2xx status. It logs any
 * other status or any exception. In every case it then posts jobdone to the main looper, with the
 * job as both sender and argument.
 */
package t.dknowledge;

import java.net.HttpURLConnection;
import java.net.URL;

import anywheresoftware.b4a.keywords.Common;

// Runs the HTTP jobs off the main thread.
public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
public static String  _submitjob(final httpjob _job) throws Exception{
new Thread(() -> {
try {
HttpURLConnection connection = (HttpURLConnection) new URL(_job._req.url).openConnection();
connection.setConnectTimeout(_job._req.timeout);
connection.setReadTimeout(_job._req.timeout);
int status = connection.getResponseCode();
// Integer division keeps only the status class: 200 / 100 = 2 succeeds, while 404 / 100 = 4 and
// 500 / 100 = 5 fail.
_job._success = status / 100 == 2;
if (_job._success) {
_job._response = new String(connection.getInputStream().readAllBytes(), "UTF8");
} else {
Common.LogImpl("", "HTTP " + status + " from " + _job._req.url, 0);
}
connection.disconnect();
} catch (Exception e) {
_job._success = false;
Common.LogImpl("", e.toString(), 0);
}
_job.ba.raiseEventFromDifferentThread(_job, null, 0, "jobdone", true, new Object[]{_job});
}).start();
return "";
}
}

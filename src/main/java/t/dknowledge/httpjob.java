/*
 * Holds one HTTP request and its outcome. _initialize creates the request, and _download sets it
 * to GET the link and hands the job to httputils2service, which fills _success and _response on a
 * worker thread before jobdone is raised with the job. _getstring returns that body and _release
 * clears it.
 */
package t.dknowledge;

import anywheresoftware.b4a.BA;

// An HTTP job: httputils2service runs its request and raises JobDone with the job as sender.
public class httpjob {
public BA ba;
public boolean _success = false;
public String _response = "";
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
ba = _ba;
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
return "";
}
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _download(String _link) throws Exception{
_req.InitializeGet(_link);
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
_response = "";
return "";
}
}

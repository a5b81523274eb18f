package t.dknowledge;

// The login activity: main only asks whether it is visible and starts its process globals.
public class login {
public static login mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}

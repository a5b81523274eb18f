package t.dknowledge;

// The all activity: main only asks whether it is visible and starts its process globals.
public class all {
public static all mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}

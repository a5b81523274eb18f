package t.dknowledge;

// The step1 activity: main only asks whether it is visible and starts its process globals.
public class step1 {
public static step1 mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}

package t.dknowledge;

// The member activity: main only asks whether it is visible and starts its process globals.
public class member {
public static member mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}

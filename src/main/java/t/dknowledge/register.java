package t.dknowledge;

// The register activity: main only asks whether it is visible and starts its process globals.
public class register {
public static register mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}

package t.dknowledge;

// The starter module: main only starts its process globals.
public class starter {
public static String  _process_globals() throws Exception{
return "";
}
}

package t.dknowledge;

// The xuiviewsutils module: main only starts its process globals.
public class xuiviewsutils {
public static String  _process_globals() throws Exception{
return "";
}
}

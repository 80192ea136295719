package tv.belsario.utils;

public class Logger {

    // Prints one verbose line
    public static void v(String tag, String msg) {
        System.out.println("V/" + tag + ": " + msg);
    }
}

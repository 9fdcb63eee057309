package unnamed;

import java.util.Random;

public class UserNameMask {
    private static final Random RANDOM = new Random();

    /** A random masked phone number such as "138****5620", for the winners lines. */
    public static String randomUserName() {
        return "1" + (3 + RANDOM.nextInt(7)) + RANDOM.nextInt(10) + "****" + String.format("%04d", RANDOM.nextInt(10000));
    }
}

/*
 * Wraps a token string together with a fixed version of 3. Instances are created only through
 * of().
 */
package in.netcore.smartechfcm.utils;

public class Token {

    private final String token;
    private final int version;

    private Token(String token) {
        this.token = token;
        this.version = 3;
    }

    public static Token of(String token) {
        return new Token(token);
    }
}

/*
 * A checked exception with no members beyond a fixed serialization version.
 */
package unnamed;

public class TestException extends Exception {
    private static final long serialVersionUID = 1L;
}

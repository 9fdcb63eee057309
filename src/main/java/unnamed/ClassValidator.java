package unnamed;

import java.util.List;

import org.junit.runners.model.TestClass;

/**
 * Checks a test class and returns the errors found, empty when it is valid.
 */
public interface ClassValidator {
    List<Exception> validate(TestClass testClass);
}

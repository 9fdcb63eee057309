/*
 * Checks that a JUnit test class is public, returning a shared empty list when it is and one
 * exception naming the class when it is not.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import org.junit.runners.model.TestClass;
import org.junit.validator.TestClassValidator;

public class PublicClassValidator implements TestClassValidator {
    private static final List<Exception> NO_ERRORS = Collections.emptyList();

    @Override
    public List<Exception> validateTestClass(TestClass testClass) {
        if (testClass.isPublic()) {
            return NO_ERRORS;
        }
        return Collections.singletonList(new Exception("The class " + testClass.getName() + " is not public."));
    }
}

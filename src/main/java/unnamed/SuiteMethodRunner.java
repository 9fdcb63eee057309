/*
 * Runs a JUnit 3 style suite by calling the class's public static suite() method through
 * reflection and handing the resulting Test to the JUnit 3.8 runner.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import junit.framework.Test;

import org.junit.internal.runners.JUnit38ClassRunner;

public class SuiteMethodRunner extends JUnit38ClassRunner {
    public SuiteMethodRunner(Class<?> klass) throws Throwable {
        super(invokeSuite(klass));
    }

    public static Test invokeSuite(Class<?> klass) throws Throwable {
        try {
            Method suiteMethod = klass.getMethod("suite");
            if (!Modifier.isStatic(suiteMethod.getModifiers())) {
                throw new Exception(klass.getName() + ".suite() must be static");
            } else {
                return (Test)suiteMethod.invoke(null);
            }
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the exception thrown inside suite() itself reaches
            // the caller.
            throw e.getCause();
        }
    }
}

package unnamed;

import junit.framework.Test;

import org.junit.internal.runners.JUnit38ClassRunner;

/**
 * JUnit 4's JUnit38ClassRunner under another name.
 */
public class SuiteRunner extends JUnit38ClassRunner {
    public SuiteRunner(Test test) {
        super(test);
    }
}

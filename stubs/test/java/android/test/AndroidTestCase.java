package android.test;

import junit.framework.TestCase;

/**
 * Stand-in for android.test.AndroidTestCase, which neither Robolectric's jar nor a served package
 * has in working form: a plain JUnit 3 TestCase, for the tests that extend it.
 */
public class AndroidTestCase extends TestCase {
}

/** The start job's test in the build's test run: AppStart (whose name Surefire does not pick up) as a test. */
public class StartTest extends AppStart {
}

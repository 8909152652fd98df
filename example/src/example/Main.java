package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the example host app under Robolectric: example/run COMMAND [VALUES...]. */
public class Main {
	public static void main(String[] args) {
		HostApp.args = args;
		Result result = new JUnitCore().run(HostApp.class);
		result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the example host app under Robolectric: example/run COMMAND [VALUES...]. */
public class Main {
	public static void main(String[] args) {
		// HostApp runs in Robolectric's own class loader, so its values reach it as a property.
		if (args.length > 0)
			System.setProperty("example.args", String.join("\n", args));
		Result result = new JUnitCore().run(HostApp.class);
		result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

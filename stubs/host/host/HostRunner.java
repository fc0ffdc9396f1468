/*
 * The host's set-up, not part of the app: Robolectric runs the app here in place of a phone.
 * android-all carries old org.apache.http classes that break Apache's DefaultHttpClient over
 * HTTPS, so this runner takes org.apache.http from httpclient instead, and the stand-in service
 * (certservice) from the one class loader, so that tests and the start share its state.
 */
package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("certservice.")
				// the sandbox cache only tells configurations apart by their classes
				.doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
				.build();
	}
}

// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.security.provider;

import java.security.Provider;
import java.security.Security;

/**
 * The provider of the toolkit. It offers no algorithms of its own: the
 * stand-in's classes hand their work on to the JDK's providers.
 */
public class IAIK extends Provider
{
	/**
	 * Creates the provider.
	 */
	public IAIK()
	{
		super("IAIK", 3.01, "Stand-in for the IAIK provider");
	}

	/**
	 * Registers the provider with java.security.Security.
	 */
	public static void addAsProvider()
	{
		Security.addProvider(new IAIK());
	}
}

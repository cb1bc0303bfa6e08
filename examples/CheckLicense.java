import com.sap.security.core.server.likey.LicenseKey;
import com.sap.security.core.server.likey.LogAndTrace;
import com.sap.security.core.server.likey.StdLogAndTrace;

/**
 * An example caller: checks a license key entry given on the command line.
 */
public class CheckLicense
{
	/**
	 * @param args KEY VALUE SYSTEMID HWKEY PRODUCT [COUNTER]
	 */
	public static void main(String[] args)
	{
		if (args.length < 5)
		{
			System.out.println("Usage: CheckLicense KEY VALUE SYSTEMID HWKEY "+
				"PRODUCT [COUNTER]");
			return;
		}
		LogAndTrace lat = new StdLogAndTrace();
		LicenseKey key = new LicenseKey(args[0], args[1], lat);
		if (!key.preCheck(args[2], args[3]))
		{
			System.out.println("Check failed: "+key.getCheckReason());
			return;
		}
		boolean passed;
		if (args.length > 5)
			passed = key.check(args[4], Integer.parseInt(args[5]));
		else
			passed = key.check(args[4]);
		System.out.println(key.toString());
		System.out.println("Check "+(passed ? "passed" : "failed"));
	}
}

package com.sap.security.core.server.likey;

import com.sap.security.core.server.likey.utils.Base64;
import com.sap.security.core.server.likey.utils.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

public class LicenseKey
{
	//
	// Member variables
	//

   /**
	 * The Version of LICHECK.
	 */
	private static final String Version="2.0"; 
	
	/**
	 * The system ID the license is for.
	 */
	private  String systemId;

	/**
	 * The hardware key that is unique per system and installation.
	 */
	private String hwKey;

	/**
	 * The software product identifier the license is for.
	 */
	private String swProduct;

	/**
	 * The software product limit for this product. The valid values are:
	 * 0	: no product can be used with the given systemId.
	 * 1,2,...	: number of products that can be used with the given systemId.
	 * Integer.MAX_VALUE: no product limit (don't care about this aspect).
	 */
	private String swPLimit;

	/**
	 * The above value converted to an integer (for convenience).
	 */
	private int _swPLimit;

	/**
	 * The type of this license key, can be <b>T</b>emporary or <b>P</b>
	 * ermanent.
	 */
	private String type;

	/**
	 * The signature of this license key.
	 * If the type is <b>T</b>emporary, this signature is only the fingerprint
	 * of the key parameters.
	 * If the type is <b>P</b>ermanent, the signature data is encoded according
	 * to PKCS#7 (covering the other parameters).
	 */
	private String signature;

	/**
	 * The installation number the license is for.
	 */
	private String installNo;

	/**
	 * The begin date of this license key, can be 8 zeroes to indicate that it
	 * is valid immediately. Otherwise a date in the format YYYYMMDD as defined
	 * in java.text.SimpleDateFormat.
	 */
	private String beginDate;

	/**
	 * The last successful check date of this license key. A date in the format YYYYMMDD as defined
	 * in java.text.SimpleDateFormat. Null if none was performed yet.
	 */
	private String lastSuccessfulCheck;

	/**
	 * The end date of this license key, a date in the format YYYYMMDD as
	 * defined in java.text.SimpleDateFormat.
	 */
	private String endDate;

	/**
	 * The system number the license is for.
	 */
	private String systemNo;

	/**
	 * A reference to an object that implements the LogAndTrace interface.
	 * With this L&T object, logging and tracing is done in an implementation
	 * specific way.
	 */
	private LogAndTrace lat;

	/**
	 * The reason for failure of the last preCheckWithoutExpiration, preCheck
	 * or check call.
	 */
	private String reason;

	/**
	 * get the Version of LICHECK
	 * @return String
	 */
	public static String getVersion()
	{
		return Version;
    }

	//
	// Implementation
	//

	//
	// Converts a date in the format YYYYMMDD into DD/Mon/YYYY. Any other
	// input is returned unchanged.
	//
	static String convertDate(String dateIn)
	{
		if (dateIn.length() != 8)
			return dateIn;
		String result = dateIn.substring(6,8)+"/";
		String month = dateIn.substring(4,6);
		if (month.equals("01"))
			result += "Jan";
		else if (month.equals("02"))
			result += "Feb";
		else if (month.equals("03"))
			result += "Mar";
		else if (month.equals("04"))
			result += "Apr";
		else if (month.equals("05"))
			result += "May";
		else if (month.equals("06"))
			result += "Jun";
		else if (month.equals("07"))
			result += "Jul";
		else if (month.equals("08"))
			result += "Aug";
		else if (month.equals("09"))
			result += "Sep";
		else if (month.equals("10"))
			result += "Oct";
		else if (month.equals("11"))
			result += "Nov";
		else if (month.equals("12"))
			result += "Dec";
		else
			return dateIn;
		result += "/"+dateIn.substring(0,4);
		return result;
	}

	/**
	 * Calculates the fingerprint of a given clear text string using the
	 * MD5 message digest algorithm.
	 *
	 * @param clear The string to calculate the fingerprint for (in binary
	 * format).
	 * @param lat A reference to an object that implements the
	 * LogAndTrace interface to write out tracing information to.
	 * @return The message digest (in Base64 encoding).
	 */
	public static String calculateFingerPrint(String clear, LogAndTrace lat)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			//
			// Append some secret to the clear string and calculate the
			// digest.
			//
			String secretPart = "SECRET_PLACEHOLDER";
			byte[] clearBytes = (clear+secretPart).getBytes();
			byte[] digest = md.digest(clearBytes);
			return Base64.encode(digest);
		}
		catch (NoSuchAlgorithmException ex)
		{
			lat.writeError("Message Digest Algorithm MD5 not found. " +
				"Please update your JRE.");
			lat.writeError(ex.toString());
			return null;
		}
	}

	/**
	 * The constructor to create a new LicenseKey. to be used from outside
	 * of the Likey package.
	 * @param psystemId The system Id.
	 * @param pHwKey The hardware key.
	 * @param pSwProduct The software product.
	 * @param pSwPLimit The software limit.
	 * @param pBeginDate The begin date of validity.
	 * @param pEndDate The end date of validity.
	 * @param pType The type.
	 * @param pSignature The signature already calculated outside.
	 * @param pInstallNo The installation number.
	 * @param pSystemNo The system number.
	 * @param pLat A reference to an object that implements the
	 * LogAndTrace interface to write out tracing information to.
	 */
	public LicenseKey( String psystemId, String pHwKey,
		String pSwProduct, String pSwPLimit,
		String pBeginDate, String pEndDate,
		String pType, String pSignature,
		String pInstallNo, String pSystemNo,
		LogAndTrace pLat)
	{
		this.systemId = psystemId;
		this.hwKey = pHwKey;
		this.swProduct = pSwProduct;
		int requiredZeroes = 10-pSwPLimit.length();
		this.swPLimit = "0000000000".substring(0,requiredZeroes)+pSwPLimit;
		try
		{
			_swPLimit = Integer.parseInt(pSwPLimit,10);
		}
		catch (NumberFormatException ex)
		{
			pLat.writeError("Invalid value read for the sw product limit: "+ex);
		}
		this.beginDate = pBeginDate;
		this.endDate = pEndDate;
		this.type = pType;
		this.signature = pSignature;
		this.installNo = pInstallNo;
		this.systemNo = pSystemNo;
		this.lat = pLat;
		reason = null;
	}

	/**
	 * The constructor to create a new LicenseKey from key and value strings,
	 * as can be found in the ABAP table uvlk. This constructor is to be
	 * used from outside of the Likey package.
	 * @param key The key part of an uvlk entry.
	 * @param value The value part of an uvlk entry.
	 * @param pLat A reference to an object that implements the
	 * LogAndTrace interface to write out tracing information to.
	 */
	public LicenseKey( String key, String value, LogAndTrace pLat)
	{
		Vector vKey;
		vKey= utils.parseLiKeyString(key, pLat);
		if (vKey.size() < 4)
		{
			pLat.writeError("The key \""+key+"\" has incorrect format. There are"+
				" "+vKey.size()+" fields in it ("+4+" reqired).");
			return;
		}
		else if (!((String)vKey.elementAt(0)).equals("LK"))
		{
			pLat.writeError("The key \""+key+"\" has incorrect format. It doesn't "+
				"start with \"LK\"!");
			return;
		}
		this.systemId = (String) vKey.elementAt(1);
		this.hwKey = (String) vKey.elementAt(2);
		this.swProduct = (String) vKey.elementAt(3);

		Vector vValue = utils.parseLiKeyString(value, pLat);
		if (vValue.size() < 7)
		{
			pLat.writeError("The value \""+value+"\" has incorrect format."+
				" There are "+vValue.size()+" fields init ("+7+" required)," +
				" Key = \""+key+"\".");
			return;
		}
		this.swPLimit = (String) vValue.elementAt(0);
		try
		{
			_swPLimit = new Integer(this.swPLimit).intValue();
		}
		catch (NumberFormatException ex)
		{
			pLat.writeError("The license key for system \""+this.systemId+"\", "+
				"hardware key \""+this.hwKey+"\",  product \""+this.swProduct+"\""+
				" contains an incorrect swPLimit "+"field (not a valid integer).");
		}
		this.type = (String) vValue.elementAt(1);
		this.signature = (String) vValue.elementAt(2);
		this.installNo = (String) vValue.elementAt(3);
		this.beginDate = (String) vValue.elementAt(4);
		this.endDate = (String) vValue.elementAt(5);
		this.systemNo = (String) vValue.elementAt(6);
		this.lat = pLat;
		reason = null;
	}

	/**
	 * Checks whether this license key has expired. Uses the system time of the
	 * JVM.
	 * @return true in case the license has expired, otherwise false.
	 */
	private boolean expired()
	{
		String today = (LicenseChecker.dateformatter.format(new Date()));
		return (endDate.compareTo(today) < 0);
	}

	/**
	 * Checks whether the date of this license is valid. Takes begin date
	 * and end date into account. Uses the system time of the JVM.
	 * @return true in case the license is currently valid (according to
	 * the begin and end date), otherwise false.
	 */
	private boolean validDate()
	{
		String today = (LicenseChecker.dateformatter.format(new Date()));
		return ((beginDate.compareTo(today) <= 0 ||
			beginDate.compareTo("00000000")==0) &&
			endDate.compareTo(today) >= 0);
	}

	/**
	 * Checks the signature of this license key against its clear text
	 * fields.
	 * @return true in case the signature is verified.
	 */
	boolean checkSignature()
	{
		String toBeSigned;
		if (this.isPermanent() && this.beginDate.equals("00000000"))
		{
			//
			// It is a permanent license key with no begin date. The signature
			// is therefore generated on strings without begin date...
			//
			toBeSigned = this.systemId + this.hwKey +
				utils.fillup(this.swProduct,20) + this.swPLimit +
				this.endDate + this.installNo;
		}
		else
		{
			//
			// It is a temporary license key, or a permanent key with begin
			// date. The signature has been generated by including the
			// begin date.
			//
			toBeSigned = this.systemId + this.hwKey +
				utils.fillup(this.swProduct,20) + this.swPLimit +
				this.beginDate + this.endDate + this.installNo;
		}
		//
		// The verification depends on whether this is a permanent or
		// temporary key.
		//
		if (isPermanent())
		{
			//
			// it is a permanent key. Verify the signature...
			//
			lat.writeTrace("Verifying signature of \""+toBeSigned+"\"");
			boolean verify_ok = false;
			try
			{   
				verify_ok = P7Verifier.verify(
						this.signature.getBytes(),toBeSigned,lat);
			}
			catch (Throwable ex)
			{
				lat.writeError("Error during signature verification:");
				utils.logException(ex,lat,false);
				return false;
			}
			if (!verify_ok)
			{
				lat.writeTrace("Permanent license key is not properly signed "+
					"for system \""+this.systemId+"\", hardware key \""+
					this.hwKey+"\", product \""+this.swProduct+"\".");
			}
			return verify_ok;
		}
		else
		{
			//
			// It is a temporary key. Verify the fingerprint...
			//
			lat.writeTrace("Verifying fingerprint of \""+toBeSigned+"\"");
			if (!this.signature.equals(
				calculateFingerPrint(toBeSigned, lat)))
			{
				lat.writeTrace("Temporary license key is not properly signed "+
					"for system \""+this.systemId+"\", hardware key \""+
					this.hwKey+"\", product \""+this.swProduct+"\".");
				return false;
			}
			return true;
		}
	}

	/**
	 * @param ssystemId The static system ID.
	 * @param shwKey The static hardware key.
	 * @return True in case the license key contains systemId = ssystemId,
	 * hwKey = shwKey, properly encoded fields and a proper signature.
	 * Checks are made in the following order:
	 * 1) the correct encoding of the systemId, hwKey, swProduct, installNo
	 * and systemNo fields,
	 * 2) the correct encoding of the swPLimit field,
	 * 3) the correct encoding of the beginDate and endDate fields,
	 * 4) the validity of the system ID,
	 * 5) the validity of the hardware key,
	 * 6) the validity of the signature
	 */
	public boolean preCheckWithoutExpiration(
		String ssystemId, String shwKey)
	{
		//
		// The preCheck method is meant to decompose the license key with the
		// input parameters. If an error is detected, a trace message is
		// written with respect to this license key, false is returned.
		//
		if (systemId.length() != 3)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\" is invalid: the system Id is not 3 "+
				"characters long.");
			reason = "System Id not 3 chars long";
			return false;
		}
		if (hwKey.length() != 11)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\" is invalid: the hardware key is not "+
				"11 characters long.");
			reason = "Hardware key not 11 chars long";
			return false;
		}
		if (swProduct.length() > 20)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\" is invalid: the SW product is "+
				"longer than 20 characters.");
			reason = "SW product longer than 20 chars";
			return false;
		}
		if (installNo.length() != 10)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\" is invalid: the installation number "+
				"is not 10 characters long.");
			reason = "Installation number not 10 chars long";
			return false;
		}
		if (systemNo.length() != 18)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\" is invalid: the system number is "+
				"not 18 characters long.");
			reason = "Sytem number not 18 chars long";
			return false;
		}
		try
		{
			this._swPLimit = new Integer(this.swPLimit).intValue();
		}
		catch (NumberFormatException ex)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" contains an incorrect swPLimit "+"field (not a valid integer).");
			reason = "SW product limit not numeric";
			return false;
		}
		try
		{
			LicenseChecker.dateformatter.parse(beginDate);
		}
		catch (ParseException ex)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" contains an incorrect beginDate "+"field.");
			reason = "Bad format of validity date";
			return false;
		}
		try
		{
			LicenseChecker.dateformatter.parse(endDate);
		}
		catch (ParseException ex)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" contains an incorrect endDate "+"field.");
			reason = "Bad format of validity date";
			return false;
		}
		if (ssystemId == null)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" is invalid: the system Id of the "+"current system is "+
				"unknown.");
			reason = "System Id unknown";
			return false;
		}
		if (!systemId.equals(ssystemId))
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" is invalid: the system ID doesn't "+
				"match \""+ssystemId+"\".");
			reason = "Wrong system ID";
			return false;
		}
		if (shwKey == null)
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" is invalid: the hardware key of the "+"current system is "+
				"unknown.");
			reason = "Hardware key unknown";
			return false;
		}
		if (!hwKey.equals(shwKey))
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" is invalid: the hardware key doesn't "+
				"match \""+shwKey+"\".");
			reason = "Wrong hardware key";
			return false;
		}
		//
		// ALl general tests were passed. Now verify the signature...
		//
		if (!checkSignature())
		{
			//
			// The signature is not properly verified. The checkSignature method
			// has already written out a message, therefore the reason
			// contains only a hint.
			//
			reason = "Signature not verified";
			return false;
		}
		//
		// All went well...
		//
		lat.writeTrace("The license key for system \""+systemId+"\", "+
			"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
			" passed the preCheckWithoutExpiration.");
		reason = null;
		return true;
	}

	/**
	 * @param ssystemId The static system ID to verify against.
	 * @param shwKey The static hardware key to verify against.
	 * @return True in case the license key contains systemId = ssystemId, false
	 * otherwise. false is also returned if the license key has expired or is
	 * not properly signed.
	 */
	public boolean preCheck(String ssystemId, String shwKey)
	{
		//
		// Perform the preCheckWithoutExpiration, then check whether the keys has expired.
		//
		if (!preCheckWithoutExpiration(ssystemId, shwKey))
			return false;
		if (expired())
		{
			lat.writeTrace("The license key for system \""+systemId+"\", "+
				"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
				" is invalid: it has expired.");
			reason = "Expired";
			return false;
		}
		//
		// It has passed...
		//
		lat.writeTrace("The license key for system \""+systemId+"\", "+
			"hardware key \""+hwKey+"\",  product \""+swProduct+"\""+
			" passed the preCheck (with expiration "+
			"check).");
		reason = null;
		return true;
	}

	/**
	 * Checks the validity of the license key without regard of the software
	 * product.
	 * @return true in case the license key is valid, false otherwise.
	 */
	public boolean check()
	{
		if (!validDate())
		{
			lat.writeTrace("License key for " + swProduct +
				" not yet valid or not valid any more.");
			if (reason == null)
			{
				if (expired())
					reason = "Expired";
				else
					reason = "Not valid yet";
			}
			return false;
		}
		lat.writeTrace("License key for " + swProduct +
			" passed check (without product).");
		return true;
	}

	/**
	 * Checks the validity of the license key with regard of the software
	 * product but not the swPLimit.
	 * @return true in case the license key is valid, its product matches the
	 * parameter and its swPLimit field is 0 or unlimited, false otherwise.
	 */
	public boolean check(String swProduct)
	{
		//
		// First of all, does the product match?
		//
		if (!this.swProduct.equals(swProduct))
		{
			lat.writeTrace("This is a license key for product "+
				this.swProduct+". Check on product "+swProduct+
				" not passed.");
			return false;
		}
		//
		// Now: does the limit match?
		//
		if (_swPLimit != 0 && _swPLimit != Integer.MAX_VALUE)
		{
			lat.writeError("Illegal license key check without swPLimit"+
				" parameter for product " + swProduct + ".");
			return false;
		}
		if (!validDate())
		{
			lat.writeTrace("License key for " + swProduct +
				" not yet valid or not valid any more.");
			return false;
		}
		lat.writeTrace("License key for " + swProduct +
			" passed check (without swPLimit).");
		return true;
	}

	/**
	 * Checks the validity of the license key with regard of the software
	 * product and the swPLimit.
	 * @return true in case the license key is valid, its swPLimit field is
	 * larger or equal to the parameter and its product matches the parameter,
	 * false otherwise.
	 */
	public boolean check(String swProduct, int counter)
	{
		//
		// First of all, does the product match?
		//
		if (!this.swProduct.equals(swProduct))
		{
			lat.writeTrace("This is a license key for product "+
				this.swProduct+". Check on product "+swProduct+
				" not passed.");
			return false;
		}
		//
		// Now: does the limit match?
		//
		if (_swPLimit == 0)
		{
			lat.writeError("Illegal license check with swPLimit "+counter+
				" for product " + swProduct + ".");
			return false;
		}
		if (_swPLimit < counter)
		{
			lat.writeError("This is a license key for product "+
				this.swProduct+" with swPLimit "+_swPLimit+
				". Limit exceeded on check with "+counter+ ".");
			return false;
		}
		if (!validDate())
		{
			lat.writeTrace("License key for " + swProduct +
				" not yet valid or not valid any more.");
			return false;
		}
		lat.writeTrace("License key for " + swProduct +
			" passed check (with swPLimit "+counter+").");
		return true;
	}

	public String getCheckReason()
	{
		if (reason == null)
			return "";
		else
			return reason;
	}

	public String createKey(String type)
	{
		if (!"LK".equals(type) && !"LC".equals(type))
		{
			lat.writeError("Internal error during creation of a " +
				"key by LicenseKey: parameter type is \""+type+
				"\", must be either \"LK\" or \"LC\".");
			return null;
		}
		Vector vKey = new Vector();
		vKey.addElement(type);
		vKey.addElement(systemId);
		vKey.addElement(hwKey);
		vKey.addElement(swProduct);
		return utils.createLiKeyString(vKey, lat);
	}

	public String createValue(String type)
	{
		Vector vValue = new Vector();
		if ("LK".equals(type))
		{
			vValue.addElement(swPLimit);
			vValue.addElement(this.type);
			vValue.addElement(this.signature);
			vValue.addElement(this.installNo);
			vValue.addElement(beginDate);
			vValue.addElement(endDate);
			vValue.addElement(systemNo);
		}
		else if ("LC".equals(type))
		{
			vValue.addElement(lastSuccessfulCheck);
			String toBeSigned = systemId + hwKey + swProduct + lastSuccessfulCheck;
			vValue.addElement(calculateFingerPrint(toBeSigned, lat));
		}
		else
		{
			lat.writeError("Internal error during creation of a " +
				"value by LicenseKey: parameter type is \""+type+
				"\", must be either \"LK\" or \"LC\".");
			return null;
		}
		return utils.createLiKeyString(vValue, lat);
	}

	public String setLastSuccessfulCheck(String date)
	{
		String _lastSuccessfulCheck = lastSuccessfulCheck;
		lastSuccessfulCheck = date;
		return _lastSuccessfulCheck;
	}

	/**
	 * @return A human-readable string containing all fields of the license
	 * as represented in this license key.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		
		result.append(systemId);
		result.append("|");
		result.append(hwKey);
		result.append("|");
		result.append(utils.fillup(swProduct, 20));
		result.append(":");
		if (_swPLimit == 0)
			result.append("          ");
		else
		{
			String numString = (new Integer(_swPLimit)).toString();
			int requiredZeroes = 10-numString.length();
			result.append("0000000000".substring(0,requiredZeroes));
			result.append(numString);
		}
		result.append("|");
		result.append(endDate);
		result.append("|");
		result.append(type);
		result.append("|");
		result.append(installNo);
		result.append("|");
		result.append(systemNo);
		result.append("|");
		if (lastSuccessfulCheck == null)
			result.append("          ");
		else
			result.append(lastSuccessfulCheck);
		return result.toString();
	}

	//
	// Getter methods
	//

	public boolean isPermanent()
	{
		return "P".equals(type);
	}

	public String getSystemId()
	{
		return systemId;
    }

	public String getHwKey()
	{
		return hwKey;
    }

	public String getSwProduct()
	{
		return swProduct;
    }

	public String getSwProductLimit()
	{
		if (_swPLimit == 0)
			return "None";
		else if (_swPLimit == Integer.MAX_VALUE)
			return "Unlimited";
		else
			return swPLimit;
    }

	public String getType()
	{
		if (type.equals("T"))
		{
			return "Temporary";
        }
		else if (type.equals("P"))
		{
			return "Permanent";
        }
		else
		{
			return type;
        }
    }
	public String getInstNo()
	{
		return  installNo;
    }

	public String getBeginDate()
	{
		if (beginDate.equals("00000000"))
			return null;
		else
			return convertDate(beginDate);
    }


	public String getEndDate()
	{
		 return convertDate(endDate);
	}

	public Date getEndDateDate()
	{
		 try
		 {
		   return LicenseChecker.dateformatter.parse(endDate);
		 }
		 catch (ParseException ex)
		 {
  		   return null;
		 }
		 
	}

	public String getSysNo()
	{
		 return systemNo;
	}

	public String	getLastSuccessfulCheck()
	{
		 return convertDate(lastSuccessfulCheck);
    }

}  // end of public class LicenseKey

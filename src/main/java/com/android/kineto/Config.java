/*
 * Holds the build's fixed device and operator choice and turns it into the resource set the rest
 * of the app reads. ConfDeviceRes switches on deviceName and then on operator, stores a new
 * AppResource subclass in appRes and raises at most one flag on kineto. It must run before
 * anything reads appRes, which is null until then. With the defaults HTC_BRAVO and TMobile, it
 * creates a JdnResource and sets kineto.IsJordanApp.
 */
package com.android.kineto;

public class Config {

	/**
	 * Supported operators
	 */
	public enum Operator 
	{TMobile, Kineto, OrangeUK, OrangeFR_Lab, OrangeFR_Live};

	/**
	 * Supported device names
	 */
	public enum DeviceName 
	{HTC_ION, HTC_BRAVO, HTC_ESPRESSO, LG_THUNDER, SAMSUNG_SUPERSONIC, SAMSUNG_APOLLO, MOTO_BASIL, MOTO_JORDAN};

    /**
     * Device and Operator
     *
     */
    public static Operator operator = Operator.TMobile;
    /**
     * Both selectors are mutable statics; a change takes effect only on the next ConfDeviceRes
     * call.
     */
    public static DeviceName deviceName = DeviceName.HTC_BRAVO;

    /** application's version as advertised to the user in the about box*/
    public static String version = "MS-HTCVISION-KNT20-02-A0-11";

    /**
     * Null until ConfDeviceRes runs; each call replaces it with a new object.
     */
    public static AppResource appRes;

    /** Selects the resource set and application flavour for the configured device and operator */
    public static void ConfDeviceRes()
    {
		// Every device and operator value has a case, so a call always assigns appRes; a null
		// deviceName or operator would throw NullPointerException at the switch.
		switch (deviceName)
		{
		// Every device except MOTO_BASIL maps the same way: TMobile to JdnResource, Kineto to
		// KntResource and any Orange operator to OrgResource, each with its matching flag.
		case HTC_ION:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				// This method only sets flags to true, so a second call with other settings leaves
				// the earlier flag raised too.
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			// The three Orange operators share one resource set and one flag.
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			// Ends the outer case; without it, control would fall into the next device's block and
			// reassign appRes.
			break;
		} // case HTC_ION

		case HTC_BRAVO:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case HTC_BRAVO

		case HTC_ESPRESSO:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case HTC_ESPRESSO

		case LG_THUNDER:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case LG_THUNDER

		case SAMSUNG_SUPERSONIC:
		// Both Samsung models share one block.
		case SAMSUNG_APOLLO:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case SAMSUNG_APOLLO

		case MOTO_BASIL:
		{
			switch (operator)
			{
			// BslResource is used for both TMobile and Kineto, and no kineto flag is set, so all
			// three flags keep their previous values.
			case TMobile:
			{
				appRes = new BslResource();
				break;
			}
			case Kineto:
			{
				appRes = new BslResource();
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case MOTO_BASIL

		// Maps exactly like the HTC and LG devices.
		case MOTO_JORDAN:
		{
			switch (operator)
			{
			case TMobile:
			{
				appRes = new JdnResource();
				kineto.IsJordanApp = true;
				break;
			}
			case Kineto:
			{
				appRes = new KntResource();
				kineto.IsKinetoApp = true;
				break;
			}
			case OrangeUK:
			case OrangeFR_Lab:
			case OrangeFR_Live:
			{
				appRes = new OrgResource();
				kineto.IsOrangeApp = true;
				break;
			}
			} // switch (operator)
			break;
		} // case MOTO_JORDAN


		} // switch (deviceName)

    }//ConfDeviceRes()

}

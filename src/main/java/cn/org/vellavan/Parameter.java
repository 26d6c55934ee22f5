/*
 * Holds shared constants: index bounds stepping by 2 up to MAXVALUE 10, the query codes
 * UpdateDataThread switches on, and service endpoints derived from one base address.
 */
package cn.org.vellavan;

public class Parameter {

	public static final double SPACE = 0.5;

	public static final double CHANGTONG_JIBENCHANGTONG = 2;
	public static final double JIBENCHANGTONG_QINGDUYONGJI = 4;
	public static final double QINGDUYONGJI_ZHONGDUYONGJI = 6;
	public static final double ZHONGDUYONGJI_YANZHONGYONGJI = 8;
	
	public static final double MAXVALUE = 10;

	
	/**
	 * Codes 1 to 5 are the update_type values DataUpdater passes and UpdateDataThread.run matches;
	 * a new query needs a case there too.
	 */
	public final static int INDEX_QUERY = 1;
	public final static int INFO_QUERY = 2;
	public final static int INDEX_POINT_QUERY = 3;
	public final static int SMALL_IMAGE_QUERY = 4;
	public final static int PATHINFO_QUERY = 5;
	
	/**
	 * The data service's address, from the system property tiservice.url, read once.
	 */
	public final static String SERVICE_URL = System.getProperty("tiservice.url", "http://203.0.113.10:2888");

	/**
	 * Built once at class load by concatenation, so setting the property later has no effect, and
	 * a base ending in a slash would yield a double slash.
	 */
	public final static String INDEX_QUERY_URL = SERVICE_URL + "/tiservice.svc/getzoneindex";
	
	
	
	public final static String INFO_QUERY_URL = SERVICE_URL + "/tiservice.svc/getinfo";
	public final static String INDEX_POINTS_QUERY_URL = SERVICE_URL + "/tiservice.svc/gettwoday";
	public final static String SMALL_IMAGE_URL = SERVICE_URL + "/png/j.png";
	public final static String PATHINFO_QUERY_URL = SERVICE_URL + "/tiservice.svc/getsublist";
	
	
}

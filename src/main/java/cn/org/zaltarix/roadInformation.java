/*
 * Holds one road segment's name, speed and index trend, all as text.
 */
package cn.org.zaltarix;

public class roadInformation
{
	public String _roadName;	// 路段名称
	public String _roadSpeed;	// 路段车速
	public String _roadTrend;	// 路段指数走势
}

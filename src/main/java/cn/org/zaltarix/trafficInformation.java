/*
 * Package-private holder for area-wide traffic figures, all as strings, with a per-road list that
 * starts empty.
 */
package cn.org.zaltarix;

import java.util.ArrayList;

public class trafficInformation
{
	String _index;	// 综合拥堵指数
	String _velocity; // 综合平均车速
	String _status;	// 综合拥堵状态（特畅、畅通、基本畅通、不太畅通、缓行、拥堵）
	String _updateTime;	// 信息更新时间
	ArrayList<roadInformation> _roadsStatus = new ArrayList<roadInformation>(); // 区域内路段信息（路段名称、路段车速、路段指数走势）
}

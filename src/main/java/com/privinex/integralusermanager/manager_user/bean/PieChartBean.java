package com.privinex.integralusermanager.manager_user.bean;

import com.privinex.integralusermanager.bean.OrderBean;

/**
 * 饼图的一项：名称、数量和颜色，沿用 OrderBean 的同名字段
 */
public class PieChartBean extends OrderBean {
}

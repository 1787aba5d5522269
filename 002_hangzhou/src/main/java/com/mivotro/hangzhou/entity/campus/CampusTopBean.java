/*
 * Plain holder for three Strings (name, zhiShu and huoYue), each with its own getter and setter;
 * all three read as null until set.
 */
package com.mivotro.hangzhou.entity.campus;

public class CampusTopBean
{
	  private String name;
	  private String zhiShu;
	  private String huoYue;
	  
	  public String getName()
	  {
		  return name;
	  }
	  public void setName(String name)
	  {
		  this.name = name;
	  }
	  public String getZhiShu()
	  {
		  return zhiShu;
	  }
	  public void setZhiShu(String zhiShu)
	  {
		  this.zhiShu = zhiShu;
	  }
	  public String getHuoYue()
	  {
		  return huoYue;
	  }
	  public void setHuoYue(String huoYue)
	  {
		  this.huoYue = huoYue;
	  }
}

/*
 * Holds one select column: optional table prefix, column key, alias, optional expression and the
 * full select text. One constructor parses text such as t.amount as amt; the other builds the text
 * from its parts.
 */
package kd.taxc.bdtaxr.business.customsource;

import kd.bos.exception.KDBizException;

public class SelectKey {
	String table;
    String key;
    String alias;
    String selectKey;
    String expression;
    
    /**
     * Splits on the word as surrounded by whitespace, case-sensitively, then on dots. For example,
     * t.amount as amt gives table t, key amount and alias amt. Text containing a parenthesis is
     * refused.
     */
    public SelectKey(String selectKey) {
    	this.selectKey = selectKey;
    	String[] arrays = selectKey.split("\\s+as\\s+");
    	this.key = arrays[0].trim();
    	String[] arrays1 = key.split("\\.");
    	if (arrays1.length > 1) {
    		this.table = arrays1[0];
    		this.key = arrays1[1].trim();
    	}
    	if (arrays.length > 1) {
    		this.alias = arrays[1].trim();
    	}
    	// 如果select里面有表达式(，)不支持这种方式
    	if (arrays[0].contains("(")) {
    		throw new KDBizException("not support expression");
    	}
    }
    
    public SelectKey(String key, String alias,String expression) {
    	this(key,alias,expression,null);
    }
    
    /**
     * Every $ in the expression is replaced by the key: key amount, expression SUM($) and alias
     * total give SUM(amount) as total. An empty expression or alias is left out, and the table is
     * stored but not added to the text.
     */
    public SelectKey(String key, String alias, String expression, String table) {
    	this.key = key;
    	this.alias = alias;
    	this.expression = expression;
    	this.table = table;
    	String selectKey = key;
    	if (expression != null && expression.length() > 0) {
    		selectKey = expression.replace("$", key);
    	}
    	if (alias != null && alias.length() > 0) {
    		selectKey = selectKey + " as " + alias;
    	}
    	this.selectKey = selectKey;
    }
    
	public String getKey() {
		return key;
	}
	public String getAlias() {
		return alias;
	}
	public String getSelectKey() {
		return selectKey;
	}
	public void setSelectKey(String selectKey) {
		this.selectKey = selectKey;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
}

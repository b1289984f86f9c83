package kd.taxc.bdtaxr.business.executor;

/**
 * 注册线程池：统一注册
 */
public enum  ThreadPoolEnum {

  /**
   * Arguments are name, code, priority 2, 10 core threads and 20 max threads; the code is the pool
   * key used by both business classes.
   */
  DEAFAULT("taxc-deafault","taxc-deafault", 2,10,20),//线程池
  TAXC_TDM("taxc-tdm","taxc-tdm", 2,10,20),//申报模型
  TAXC_DATACOMPARE("taxc-datacompare","taxc-datacompare", 2,10,20);//数据比对

  /**名称**/
  private String name;
  /**编码**/
  private String code;
  /**优先级**/
  private int priority;
  /**核心线程**/
  private int coreThread;
  /**最大线程**/
  private int maxThread;

  public String getName() {
    return name;
  }


  public String getCode() {
    return code;
  }


  public int getPriority() {
    return priority;
  }


  public int getCoreThread() {
    return coreThread;
  }


  public int getMaxThread() {
    return maxThread;
  }

  ThreadPoolEnum(String name, String code, int coreThread, int maxThread) {
    this(name, code, 1, 4, 8);
  }
  /**
   * Without thread counts, 4 core and 8 max threads are used.
   */
  ThreadPoolEnum(String name, String code, int priority) {
    this(name, code, priority, 4, 8);
  }
  /**
   * @param name 名称
   * @param code 编码
   * @param priority 优先级
   * @param coreThread 预启核心线程数
   * @param maxThread 最大线程数
   */
  ThreadPoolEnum(String name, String code, int priority, int coreThread, int maxThread) {
    this.name = name;
    this.code = code;
    this.priority = priority;
    this.coreThread = coreThread;
    this.maxThread = maxThread;
  }
}

package com.dalrolix.live;

public interface LiveStateChangeListener {
	/**
	  * 方法名: LiveStateChangeListener.java -> onErrorPusher
	  * 修改备注:  -》 错误码
	  */
	void onErrorPusher(int errorcode);
  /**
    * 方法名: LiveStateChangeListener.java -> onStopPusher
    * 修改备注: 推流结束
    */
  void onStopPusher();
  
  /**
    * 方法名: LiveStateChangeListener.java -> onStartPusher
    * 修改备注: 推流开始成功
    */
  void onStartPusher();
  
  /**
    * 方法名: LiveStateChangeListener.java -> onBps
    */
  void onBps(int bps);
  
  /**
    * 方法名: LiveStateChangeListener.java -> onOverPlus
    */
  void onOverPlus(int overPlus);
}

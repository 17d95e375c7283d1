/*
 * ArticlePresenter calls each of these on the main thread.
 */
package net.cylalix.app.eyu.ui.article.view;

/**
 * 文章服务请求的结果：开始、成功（数据和第几个请求）、失败、结束。
 */
public interface IArticleView {

    void onLoad();

    void onSuccess(Object data, int which);

    void onFail(String msg, int which);

    void onComplete();
}

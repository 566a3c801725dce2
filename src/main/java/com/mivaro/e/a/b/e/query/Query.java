/*
 * Base for queries: validate the stored value, then execute against a target.
 */
package com.mivaro.e.a.b.e.query;

public abstract class Query<S, R> {

    protected S value;

    /**
     * 赋值校验
     */
    public abstract boolean validate();

    /**
     * 子类调用执行查询
     */
    public abstract R execute(QueryTarget target);
}

package com.example.a53kf.android53.matisse.filter;

import android.content.Context;

import com.example.a53kf.android53.matisse.MimeType;
import com.example.a53kf.android53.matisse.internal.entity.IncapableCause;
import com.example.a53kf.android53.matisse.internal.entity.Item;

import java.util.Set;

/**
 * 图片过滤器
 * 通过实现不同的过滤器来筛选出所想要的图片
 */
public abstract class Filter {
    /**
     * Multiplier for size units: 1 K is 1024, so 2 K is 2048.
     */
    public static final int K = 1024;

    /**
     * Open bounds for range checks: MIN is 0 and MAX is the largest int.
     */
    public static final int MAX = Integer.MAX_VALUE;
    public static final int MIN = 0;

    /**
     * 判断Item是否符合过滤器的要求，是则返回null，否则返回IncapableCause对象
     * @param context 上下文
     * @param item    需要判断的文件
     * @return 需要展示给用户的不可选择原因
     */
    public abstract IncapableCause filter(Context context, Item item);

    /**
     * 返回过滤器所需要支持的文件类型
     *
     * @return 支持的文件类型
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * 判断部分过滤器中的文件是否需要过滤
     *
     * @param context 上下文
     * @param item    需要过滤的文件
     * @return 返回状态，true false
     */
    protected boolean needFiltering(Context context, Item item) {
        // True if the item's content matches any constrained type. An empty constraint set always
        // gives false, so the item is never filtered.
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}

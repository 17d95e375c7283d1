package android.databinding;

/**
 * 数据绑定的组件（本来由数据绑定编译器生成）：应用没有自己的 @BindingAdapter，所以没有成员。
 */
public interface DataBindingComponent {
}

/*
 * Text node whose view is an EditText, so everything TextNode offers, including the change
 * watcher, applies to editable input. onCreateView must return an EditText for the cast in getView
 * to hold. The setters pass their arguments straight to that view.
 */
package ui.view;

import android.content.Context;
import android.widget.EditText;

/**JAVA 视图节点，实现文本输入框组件功能单元的封装*/
public class EditTextNode extends TextNode {

	// 构建视图节点对象
	public EditTextNode(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public EditText onCreateView(Context context) {
		return new EditText(context);
	}
	
	// 获取视图
	@Override
	public EditText getView() {
		return (EditText) view;
	}
	
	// 设置文本输入提示
	public final void setHint2(String hint) {
		getView().setHint(hint);
	}
	
	// 设置文本输入提示颜色
	public final void setHintTextColor2(int color) {
		getView().setHintTextColor(color);
	}
	
	// 设置输入类型
	public final void setInputType2(int type) {
		getView().setInputType(type);
	}
	
	// 设置单行模式
	public final void setSingleLineMode(boolean singleLine) {
		getView().setSingleLine(singleLine);
	}
}

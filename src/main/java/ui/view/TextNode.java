/*
 * Text node wrapping a TextView. Its setters pass content, alignment, size, colour, line limits
 * and style to the view, and getText2 returns the current text as a String. Change notification
 * has two parts that work together. setTextWatcherEnabled adds or removes a TextWatcher whose
 * afterTextChanged calls dispatchTextChange, and setTextChangeCallback supplies what that call
 * runs.
 */
package ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**JAVA 视图节点，实现文本视图组件功能单元的封装*/
public class TextNode extends ViewNode {

	// 定义观察者
	private TextWatcher watcher;
	
	// 定义文本改变回调接口
	private TextChangeCallback textChangeCallback;
	
	// 构建视图节点
	public TextNode(Context context) {
		super(context);
	}
	
	
	// 创建 View 对象
	@Override
	public TextView onCreateView(Context context) 
	{
		return new TextView(context);

	}
	
	@Override
	public TextView getView() {
		return (TextView) view;
	}
	
	// 设置文本对齐方式
	public final void setGravity2 (int gravity) {
		getView().setGravity(gravity);
	}
	
	// 设置文本内容
	public final void setText2(String text) {
		getView().setText(text);
	}
	
	// 获取文本内容
	public final String getText2() {
		return getView().getText().toString();
	}
	
	// 设置粗体样式（保留原有的斜体）
	public final void setBold(boolean bold) {
		// true applies bold and keeps italic if the current typeface is italic. false keeps italic
		// if the current typeface is italic.
		Typeface tf =getView().getTypeface();
		// defaultFromStyle returns the default font family, so a custom typeface set earlier is
		// replaced and only its italic flag is carried over.
		if (bold) {
			if (tf.isItalic()) {
				getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
			} else {
				getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
		} else {
			if (tf.isItalic()) {
				getView().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			} else {
				getView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
		}
	}
	
	// 设置文本大小
	public final void setTextSize2(int pounds) {
		// TextView.setTextSize(float) reads the value in sp, so 15 means 15 scaled pixels and
		// follows the user's font scale.
		getView().setTextSize(pounds);
	}
	
	// 设置文本颜色
	public final void setTextColor2(int color) {
		getView().setTextColor(color);
	}
	
	// 设置是否为单行显示
	public final void setSingleLine2(boolean singeLine) {
		getView().setSingleLine(singeLine);
	}
	
	// 设置最大行数（-1 表示不限制）
	public final void setMaxLines(int maxLines) {
		// -1 becomes Integer.MAX_VALUE, which removes the limit. Any other value, for example 3,
		// is passed through unchanged.
		getView().setMaxLines(maxLines == -1 ? Integer.MAX_VALUE : maxLines);
	}
	
	// 设置文本是否可选择
	public final void setTextSelectable(boolean selectable) {
		getView().setTextIsSelectable(selectable);
	}
	
	// 设置是否启用文本改变回调
	public final void setTextWatcherEnabled(boolean enabled) {
		if (enabled) {
			// The null check makes repeated enabling harmless: a second call with true registers
			// no second watcher, so each change dispatches once.
			if (watcher == null) {
				
				watcher = new TextWatcher() {
						// beforeTextChanged：在文本改变之前调用，
						// start：起始索引，count：即将被删除的旧文本的大小，after：替换旧文本的长度
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						// onTextChanged：在文本改变时调用，
						// start：起始索引，before：被替换的文本字符数，count：新文本的长度
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						// afterTextChanged：在文本改变之后调用
						public void afterTextChanged(Editable text) {
							dispatchTextChange();
						}
				};
				// TextView notifies its watchers for setText as well as for typing, so setText2
				// also leads to dispatchTextChange while the watcher is enabled.
				getView().addTextChangedListener(watcher);
			}
		} else {
			
			if (watcher != null) {
				getView().removeTextChangedListener(watcher);
				// 清空观察者，以便再次启用时重新注册
				watcher = null;
			}
			
		}
	}
	
	// 设置文本内容改变回调
	public final void setTextChangeCallback(TextChangeCallback textChangeCallback) {
		this.textChangeCallback = textChangeCallback;
	}
	
	// 分发文本内容改变回调事件
	public final void dispatchTextChange() {
		// With no callback set, the watcher still fires but the change is ignored. The callback
		// and the watcher are set independently and in either order.
		if (textChangeCallback != null)
			textChangeCallback.dispatch();
	}
	
	// 文本内容改变回调接口声明
	public static interface TextChangeCallback {
		// 回调函数声明
		public void dispatch();
	}
	
}

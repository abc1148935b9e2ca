/*
 * Owns a RootLayout and tags its view with this host under key ID, so code holding only the root
 * view can find the host. The constructor calls the overridable onInit last, which is before any
 * subclass field initialisers run. setLayout adds a node to the root, and addInLayout puts the
 * root in a container and then calls onAddedToParent.
 */
package ui.view;

import android.content.Context;

/**OS 节点树，RootLayout 系统（根组件）封装*/
public class PageHost extends BaseNode {

	private RootLayout root;		// 根组件（活动的用户界面）
	
	private ViewNode userRoot;		// 带有可绑定代码的根组件

	public static final int ID = -101;
	
	public PageHost(Context context) {
		super(context);
		
		root = new RootLayout(context);
		root.getView().setTag(ID, this);
		
		onInit();
	}
	
	public void onInit() {}
	
	protected void setLayout(ViewNode userRoot) {
		this.userRoot=userRoot;
		root.addComponent(this.userRoot);
	}
	
	public void addInLayout(ParentContainer container) {
		container.addComponent(root);
		onAddedToParent();
	}
	
	public RootLayout getLayout() {
		return root;
	}
	
    public final RootLayout getRootLayout() {
        return getLayout();
    }
	
	public void onAddedToParent() {}
}

// Stand-in for the B4A runtime's generic View wrapper.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ConcreteViewWrapper extends AbsObjectWrapper<View> {
}

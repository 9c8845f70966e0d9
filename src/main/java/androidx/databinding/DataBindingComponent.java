package androidx.databinding;

/**
 * Written by the data binding compiler in a Gradle build. The app's layouts use no binding
 * adapters that need instance methods, so it declares none.
 */
public interface DataBindingComponent {
}

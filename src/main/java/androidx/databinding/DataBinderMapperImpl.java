package androidx.databinding;

/**
 * Written by the data binding compiler in a Gradle build: the mapper that DataBindingUtil loads,
 * merged from the app's own mapper and the ones it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new studio.cymevia.wallpaper.DataBinderMapperImpl());
  }
}

package studio.cymevia.wallpaper;

//This class just used to trigger the generation of dataBinding
public class DataBindingTriggerClass {
}

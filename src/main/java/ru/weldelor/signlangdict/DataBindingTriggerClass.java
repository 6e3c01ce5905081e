package ru.weldelor.signlangdict;

// This class is a trigger to enable data binding for this module.
public class DataBindingTriggerClass {
}

// Stand-in for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview), which the
// package registry does not serve: the listener the app implements. See MaterialShowcaseView.java.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}

/*
 * Submits a pre-registration and then, in one chain, its evaluation and its drawn tags. Also
 * lists, fetches and updates pre-registrations. addPreRegist waits for the add reply and uses the
 * new record's ids to build the evaluation and draw requests. It sends both together and emits one
 * PreRegistAddEvent that tells whether all three steps succeeded. The other methods are single
 * subscribeSk calls whose replies come back to this presenter.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.DrawEvent;
import com.valdeza.ehealth.event.EvaEvent;
import com.valdeza.ehealth.event.PreRegistAddEvent;
import com.valdeza.ehealth.event.PreRegistDetailEvent;
import com.valdeza.ehealth.event.PreRegistListEvent;
import com.valdeza.ehealth.event.PreRegistOpEvent;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.order.Draw;
import com.valdeza.ehealth.model.entity.order.Eva;
import com.valdeza.ehealth.model.param.BuildDrawRequest;
import com.valdeza.ehealth.model.param.EvaRequest;
import com.valdeza.ehealth.model.param.PreRegistAddRequest;
import com.valdeza.ehealth.model.param.PreRegistDetailRequest;
import com.valdeza.ehealth.model.param.PreRegistListRequest;
import com.valdeza.ehealth.model.param.PreRegistOpRequest;
import com.valdeza.ehealth.util.EventActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Presenter for pre-registration requests.
 */
public class PreRegistPresenter extends BasePresenter {
    public void addPreRegist(final PreRegistAddRequest addRequest,
                             final long orgId,
                             final List<Eva> evaList,
                             final String comment,
                             final List<Dict> dictList,
                             final Set<Integer> selectedIndexes) {

        // This is observed but not yet subscribed, so the subscribe at the end of the chain starts
        // the whole sequence.
        Observable<PreRegistAddEvent> addPreRegistObservable = getApi().observeSk("perRegistAdd.mo",
                addRequest, PreRegistAddEvent.class, false);
        // flatMap runs once the add reply arrives. The chain works on the io scheduler and
        // delivers on the main thread, and failures go to an error action built for
        // PreRegistAddEvent.
        Subscription subscription = addPreRegistObservable.flatMap(new Func1<PreRegistAddEvent, Observable<PreRegistAddEvent>>() {
            @Override
            public Observable<PreRegistAddEvent> call(final PreRegistAddEvent event) {
                // The evaluation carries the new record's perId, the org, the doctor from the add
                // request, the comment and the detail list. The constructor argument is a fixed
                // code passed through.
                EvaRequest request = new EvaRequest(1000111101L);
                request.busiId = event.perRegistObj.perId;
                request.orgId = orgId;
                request.userTo = addRequest.drId;
                request.comment = comment;
                request.evaDetList = evaList;

                BuildDrawRequest drawRequest;
                // selectedIndexes must be non-null, and each index must lie inside dictList, since
                // get is called with it. With no selection or no dictionary, the draw call is sent
                // with a null body.
                if (selectedIndexes.size() > 0 && dictList != null && dictList.size() >= selectedIndexes.size()) {
                    List<Draw> draws = new ArrayList<>();
                    for (int i : selectedIndexes) {
                        Dict dict = dictList.get(i);
                        // Makes one Draw per selected dictionary entry, each tied to the new
                        // record's doctor and perId with fixed code values.
                        Draw draw = new Draw(event.perRegistObj.drId, dict.dictId, event.perRegistObj.perId, 1000111102L, 1000111L);
                        draws.add(draw);
                    }
                    drawRequest = new BuildDrawRequest();
                    drawRequest.drawList = draws;
                } else {
                    drawRequest = null;
                }

                Observable draw = getApi().observeSk("busiDraw.mo", drawRequest, DrawEvent.class, false);

                // The evaluation and the draw are sent together and zipped. The add event is
                // emitted unchanged only if both return rtnCode 1. Otherwise a new event with
                // rtnCode 0 and a fixed message takes its place, even though the add itself had
                // already gone through.
                return Observable.zip(getApi().observeSk("busiEva.mo", request, EvaEvent.class, false), draw, new Func2<EvaEvent, DrawEvent, PreRegistAddEvent>() {
                    @Override
                    public PreRegistAddEvent call(EvaEvent evaEvent, DrawEvent drawEvent) {
                        if (evaEvent.rtnCode == 1 && drawEvent.rtnCode == 1) {
                            return event;
                        } else {
                            PreRegistAddEvent e = new PreRegistAddEvent();
                            e.rtnCode = 0;
                            e.rtnMsg = "提交评价或画像出现错误";
                            return e;
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventActions.createSuccessAction(this), EventActions.createErrorActionForClass(this, PreRegistAddEvent.class));
        subscriptions.add(subscription);
    }

    public void loadPreRegistList(long status) {
        PreRegistListRequest request = new PreRegistListRequest();
        // Always lists pre-registrations for the logged-in user.
        request.userId = ISATApplication.getLoginUserId();
        request.status = status;
        Subscription subscription = getApi().subscribeSk("perRegistList.mo", request, PreRegistListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadPreRegistDetail(long perId) {
        PreRegistDetailRequest request = new PreRegistDetailRequest();
        request.perId = perId;
        Subscription subscription = getApi().subscribeSk("perRegistGet.mo", request, PreRegistDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    public void opPreRegist(long perId, long status, String desp) {
        PreRegistOpRequest request = new PreRegistOpRequest();
        request.perId = perId;
        // The description and status go through unchanged, and the reply arrives as a
        // PreRegistOpEvent.
        request.desp = desp;
        request.status = status;
        Subscription subscription = getApi().subscribeSk("perRegistOp.mo", request, PreRegistOpEvent.class, this);
        subscriptions.add(subscription);
    }

}

/*
 * Gives typed access to the dashboard layout's nine required child views. inflate produces the
 * tree and forwards its root to bind. bind looks each child up by id in a fixed order and stops at
 * the first one that is absent; otherwise it passes all of them with the root to the private
 * constructor. The fields are final and set once, so a binding always refers to the tree it was
 * built from, and a new tree needs a new inflate or bind call.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.DashboardElementView;

/**
 * Binds R.layout.fragment_dashboard, which holds the greeting, the three summary cards and today's tasks.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnViewAll;

  /**
   * One of three fields of the same custom class, each tied to its own id, so the three summary
   * elements are addressed separately.
   */
  @NonNull
  public final DashboardElementView dashboardHeldTasks;

  @NonNull
  public final DashboardElementView dashboardPendingAlerts;

  @NonNull
  public final DashboardElementView dashboardProgressAlerts;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final RecyclerView recyclerTasks;

  @NonNull
  public final TextView taskTodayCount;

  @NonNull
  public final TextView textName;

  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnViewAll, @NonNull DashboardElementView dashboardHeldTasks, @NonNull DashboardElementView dashboardPendingAlerts, @NonNull DashboardElementView dashboardProgressAlerts, @NonNull TextView emptyView, @NonNull ImageView imgAvatar, @NonNull RecyclerView recyclerTasks, @NonNull TextView taskTodayCount, @NonNull TextView textName) {
    this.rootView = rootView;
    this.btnViewAll = btnViewAll;
    this.dashboardHeldTasks = dashboardHeldTasks;
    this.dashboardPendingAlerts = dashboardPendingAlerts;
    this.dashboardProgressAlerts = dashboardProgressAlerts;
    this.emptyView = emptyView;
    this.imgAvatar = imgAvatar;
    this.recyclerTasks = recyclerTasks;
    this.taskTodayCount = taskTodayCount;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout's own
    // ConstraintLayout rather than the parent. Attaching happens next, by hand.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at the break it holds the id that failed. With nine
    // lookups in order, a layout missing both img_avatar and text_name reports only img_avatar.
    missingId: {
      id = R.id.btn_view_all;
      MaterialButton btnViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.dashboard_held_tasks;
      // The lookup yields a value only if the view under this id is a DashboardElementView; any
      // other class causes ClassCastException on assignment.
      DashboardElementView dashboardHeldTasks = ViewBindings.findChildViewById(rootView, id);
      if (dashboardHeldTasks == null) {
        break missingId;
      }

      id = R.id.dashboard_pending_alerts;
      DashboardElementView dashboardPendingAlerts = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPendingAlerts == null) {
        break missingId;
      }

      id = R.id.dashboard_progress_alerts;
      DashboardElementView dashboardProgressAlerts = ViewBindings.findChildViewById(rootView, id);
      if (dashboardProgressAlerts == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      // A null also results if this id sits on rootView itself, because the lookup searches only
      // below the root.
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.recycler_tasks;
      RecyclerView recyclerTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTasks == null) {
        break missingId;
      }

      id = R.id.task_today_count;
      TextView taskTodayCount = ViewBindings.findChildViewById(rootView, id);
      if (taskTodayCount == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, btnViewAll, dashboardHeldTasks, dashboardPendingAlerts, dashboardProgressAlerts, emptyView, imgAvatar, recyclerTasks, taskTodayCount, textName);
    }
    // Resolves the failing id to its resource name for the message; a missing task_today_count
    // yields text ending in id/task_today_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

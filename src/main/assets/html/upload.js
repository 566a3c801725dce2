// Upload one book with the form, show the server's progress, and list the uploaded books.
function get(url, done) {
  var xhr = new XMLHttpRequest();
  xhr.onload = function () { done(xhr); };
  xhr.open("GET", url);
  xhr.send();
}
function listFiles() {
  get("/?action=filelist", function (xhr) {
    var body = document.querySelector("#files tbody");
    body.innerHTML = "";
    JSON.parse(xhr.responseText || "[]").forEach(function (f) {
      var row = body.insertRow();
      row.insertCell().textContent = f.filename;
      row.insertCell().textContent = f.filesize;
      var del = document.createElement("button");
      del.textContent = "Delete";
      del.onclick = function () {
        get("/?action=delete&filename=" + encodeURIComponent(f.filename), listFiles);
      };
      row.insertCell().appendChild(del);
    });
  });
}
document.getElementById("upload").onsubmit = function (e) {
  e.preventDefault();
  var input = document.getElementById("file");
  if (!input.files.length) { return; }
  var status = document.getElementById("status");
  var xhr = new XMLHttpRequest();
  xhr.upload.onprogress = function (ev) {
    if (ev.lengthComputable) { status.textContent = Math.round(100 * ev.loaded / ev.total) + "%"; }
  };
  xhr.onload = function () {
    status.textContent = xhr.status == 200 ? "Uploaded" : "Failed: " + xhr.status;
    listFiles();
  };
  var data = new FormData();
  data.append("file", input.files[0]);
  xhr.open("POST", "/file?action=uploadfile");
  xhr.send(data);
};
listFiles();
